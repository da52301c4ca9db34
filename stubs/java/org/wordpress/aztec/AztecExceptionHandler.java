// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: decides
// which editor errors get logged.
package org.wordpress.aztec;

public class AztecExceptionHandler {
    public interface ExceptionHandlerHelper {
        boolean shouldLog(Throwable ex);
    }
}
