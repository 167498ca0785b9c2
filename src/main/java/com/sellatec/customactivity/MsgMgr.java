/*
 * A process-wide publish and subscribe hub keyed by activity event type. Handlers are kept in a
 * list per type in registration order. PosMsg calls them in order until one returns true. The map
 * is not synchronized, so callers are expected to use it from one thread, as the activity
 * callbacks do.
 */
package com.sellatec.customactivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgMgr {
    public static MsgMgr Instance()
    {
        if (mInstance_ == null)
            mInstance_ = new MsgMgr();
        return  mInstance_;
    }
    private MsgMgr()
    {
        mMs_ = new HashMap<eActivityMsg, List<IMsg>>();
    }
    public void PosMsg(eActivityMsg type,Object param)
    {
        // Posting a type nobody has registered for does nothing.
        if (mMs_.containsKey(type) == false||mMs_.get(type)==null)
            return;
        // The loop iterates a snapshot copy, so a handler may unregister itself during dispatch,
        // as Util.OpenCamera's does, without disturbing the loop; it is still called this once.
        List<IMsg> msgs = new ArrayList<IMsg>(mMs_.get(type));
        for (int i = 0; i < msgs.size(); i++)
        {
            IMsg msg = msgs.get(i);
            if (msg != null&&msg.Handle(type,param)==true)
            {
                break;
            }
        }
    }
    public void RegistMessage(eActivityMsg type, IMsg msg)
    {

        if (msg == null)
            return;

        if (mMs_.containsKey(type) == false)
            mMs_.put(type,new ArrayList<IMsg>(10));

        // Duplicates are found with contains (equals), so registering the same handler twice, as
        // repeated GoogleIAP3.Buy calls do, keeps a single entry.
        if (mMs_.get(type).contains(msg) == false)
            mMs_.get(type).add(msg);

    }
    public void UnRegistMessage(eActivityMsg type,IMsg msg)
    {
        if (mMs_.containsKey(type) == false||mMs_.get(type) == null)
            return;
        mMs_.get(type).remove(msg);
    }

    public interface IMsg
    {
        public boolean Handle(eActivityMsg type, Object param);
    }

    private static MsgMgr mInstance_ = null;
    public enum eActivityMsg
    {
        eOnActivityResult,
        eCreate,
        eDestory,
    }

    private Map<eActivityMsg,List<IMsg>> mMs_;

}
