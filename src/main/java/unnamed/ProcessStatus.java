/*
 * Holds an enabled flag and builds a JSON record of a process id with the current time formatted
 * by DateFormats.DATE_TIME.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public final class ProcessStatus {
    public boolean enabled;
    
    /**
     * Independent of enabled: serializes a new ProcessInfo with Gson.
     */
    public static String buildJson(int processId) {
        ProcessInfo pi = new ProcessInfo();
        pi.setProcessId(processId);
        pi.setStartedAt(DateFormats.DATE_TIME.format(new Date()));
        Gson gson = new GsonBuilder().create();
        return gson.toJson(pi);
    }
    
    public ProcessStatus(boolean enabled) {
        this.enabled = enabled;
    }
}
