package com.talnoro.wm.bpm.runtime;

import com.talnoro.a3.a3core.A3Message;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Operations on a server's tasks, built from one set of connection properties.
 */
public interface CAFServices {

    /**
     * Key names used for task type and task identifiers.
     */
    public static final String TASK_TYPE_ID = "taskTypeID";
    public static final String TASK_ID = "taskID";
    
    /**
     * Confirms that valid server connection information has been provided.
     * In the case of an invalid configuration, the messages that should
     * be presented to the user will be returned
     * 
     * @return the invalid configuration messages, or <code>null</code> or empty if the configuration
     * is valid
     */
    public Collection<String> validate();

    public Map<String, Class<?>> getTaskInfoMeta();

    public List<A3Message> searchTask(String user, CAFTerm... terms);

    public void updateTask(String user, String taskId, A3Message msg);
    
    /**
     * Obtain the authenticated user.
     * 
     * @return the authenticated user.
     */
    public String getUsername();
}
