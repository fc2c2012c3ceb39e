/*
 * Drains one process stream on a worker thread. It returns a DependencyResult holding each line
 * that contains either of the first two method names. DirectMemoryAnalyser submits one instance
 * for each stream of the child process and reads the stdout instance's result through a
 * FutureTask. An optional OutputStream receives a copy of every line read.
 */
package handle.directMemoryCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.concurrent.Callable;

import handle.directMemoryCheck.DirectMemoryAnalyser.LineReadCallBack;
import ui.Simulator;

public class StreamGobbler implements Callable<DependencyResult> {
    
    InputStream is;
    
    String[] methodNames;
    
    OutputStream os;
    
    LineReadCallBack callBack;
    
    StreamGobbler(InputStream is, String[] methodNames, LineReadCallBack callBack) {
        this(is, methodNames, null, callBack);
    }
    
    StreamGobbler(InputStream is, String[] methodNames, OutputStream redirect, LineReadCallBack callBack) {
        this.is = is;
        this.methodNames = methodNames;
        this.os = redirect;
        this.callBack = callBack;
    }
    
    public void run() {
        
    }
    
    /**
     * Matching happens only when callBack is non-null. Each matching line is recorded once, under
     * the combined key "name0 、name1", whichever of the two names it contains. methodNames must
     * hold at least two entries.
     */
    @Override
    public DependencyResult call() throws Exception {
        InputStreamReader isr = null;
        BufferedReader br = null;
        PrintWriter pw = null;
        DependencyResult result = new DependencyResult();
        
        try {
            // The copy stream is flushed after the input ends and closed in finally.
            if (os != null) {
                pw = new PrintWriter(os);
            }
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                if (pw != null) {
                    pw.println(line);
                }
                if (callBack != null) {
                    if (line.contains(methodNames[0])) {
                        result.addUnsafeMethodUsage(methodNames[0] + " 、" + methodNames[1], line);
                    }else if(line.contains(methodNames[1])){
                        result.addUnsafeMethodUsage(methodNames[0] + " 、" + methodNames[1], line);
                    }
                }
            }
            
            if (pw != null) {
                pw.flush();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            Simulator.getInstance().printErrorConsole(-1,"tool breakdown!!please call admin");
        } finally {
            if (pw != null) {
                pw.close();
            }
            // br and isr are closed separately; closing br already closes isr, and a second close
            // of an InputStreamReader does nothing.
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }
    
}
