/*
 * Holds process-wide logging settings, an on/off switch and a LogTypes detail level, and builds
 * log messages in createLog from a message, an optional detail and a LogLevels value. Both
 * settings are static, so a change made through the setters applies to every caller at once.
 */
package io.obtetix.suezx;

public class SuezXLogger {
    public static final String TAG = "SuezX";
    /**
     * Detail level starts at Default until setLogTypes changes it.
     */
    private static LogTypes logTypes = LogTypes.Default;
    /**
     * Off by default, so createLog returns before building anything until setLogSwitch(true) is
     * called.
     */
    private static boolean logSwitch = false;

    public enum LogLevels {
        Verbose,
        Debug,
        Info,
        Warn,
        Error
    }

    public enum LogTypes {
        None,
        Default,
        Detail
    }

    public SuezXLogger(){

    }

    /**
     * Joins msg and detailMsg as "msg | detail", or keeps msg alone when the detail is empty. The
     * level and the current LogTypes pick the branch.
     */
    public static void createLog(LogLevels level, String tag, String msg, String detailMsg) {

        if(!isLogSwitch())
            return;

        StringBuilder sb = new StringBuilder();

        sb.append(msg);
        // Only the exact empty string drops the detail. A null detail is appended as text, so msg
        // "Parsing error" with a null detail gives "Parsing error | null".
        if (!"".equals(detailMsg)) {
            sb.append(" | ");
            sb.append(detailMsg);
        }
        // The branch is chosen by detail level first, then by message level.
        switch (getLogTypes()) {
            case None:
                break;

            case Default:
                switch (level) {
                    case Verbose:
                        break;

                    case Debug:
                        break;

                    case Info:
                        break;

                    case Warn:
                        break;

                    case Error:
                        break;
                }

                break;

            case Detail:
                switch (level) {
                    case Verbose:
                        break;

                    case Debug:
                        break;

                    case Info:
                        break;

                    case Warn:
                        break;

                    case Error:
                        break;
                }

                break;
        }
    }

    public static LogTypes getLogTypes() {
        return logTypes;
    }

    public static boolean isLogSwitch() {
        return logSwitch;
    }


    public static void setLogSwitch(boolean logSwitch) {
        SuezXLogger.logSwitch = logSwitch;
    }


    public static void setLogTypes(LogTypes logTypes) {
        SuezXLogger.logTypes = logTypes;
    }
}
