package com.veldevel.ocp.core.task.engine.model;

import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.runtime.Subtask;

/**
 * Does nothing: it joins the branches of a split node before the next split node starts.
 */
public class WaitSubtask implements Subtask {

    @Override
    public String getName() {
        return "Wait";
    }

    @Override
    public int getDefaultTimeout() {
        return 60;
    }

    @Override
    public Context run(Context context) {
        return new Context();
    }

    @Override
    public Context rollback(Context context) {
        return new Context();
    }

    @Override
    public void cancel() {
    }
}
