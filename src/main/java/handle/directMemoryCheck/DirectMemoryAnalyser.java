/*
 * Checks a jar for direct-memory use by running external tools and passing their output to a
 * DependencyResult and to the Simulator console. The class and package checks run the JDK's jdeps
 * with -verbose:class and a regex filter, then read its stdout on the calling thread and store it
 * as one finding. The method check runs the jd-cli jar and hands its stdout and stderr to two
 * StreamGobbler tasks on a thread pool, which match lines against method names. The tool paths are
 * built once, from the JAVA_HOME environment variable and from the application path given by
 * PathUtil.
 */
package handle.directMemoryCheck;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ui.Simulator;

import util.PathUtil;

public class DirectMemoryAnalyser {
    private static final String CURRENT_PATH=PathUtil.getPath();
    private static final String PATH_JAVA_HOME = System.getenv("JAVA_HOME");
    /**
     * Appends ".exe" when the file separator is a backslash, as on Windows.
     */
    private static final String PATH_JDEPS = PATH_JAVA_HOME + "/bin/jdeps" + (File.separatorChar == '\\' ? ".exe" : "");
    private static final String OPTION_VERBOSE_CLASS = "-verbose:class";
    private static final String OPTION_REGEX = "-e";
    private static final String PATH_JD_CLI = CURRENT_PATH+"/tool/jd-cli-1.2.0/jd-cli.jar";
    private static final String OPTION_G = "-g";
    private static final String OPTION_G_VALUE = "OFF";
    private static final String OPTION_OC = "-oc";
        
    /**
     * Runs jdeps on jarFile, filtered by the class name. The remaining output becomes one class
     * finding. The console shows error 6001 when the result holds any class finding, and otherwise
     * a completion message.
     */
    public static void analyseUnsafeClass(String jarFile, String clsName, DependencyResult result) throws IOException {
        String[] commands =
                {PATH_JDEPS, OPTION_VERBOSE_CLASS, OPTION_REGEX, clsName, jarFile};
        result.addUnsafeClassUsage(clsName, processCommand(commands, clsName));
        if (result.hasUnsafeClassUsage()) {
            Simulator.getInstance().printErrorConsole(6001 ,result.getUnsafeClassUsage());
        }else{
            Simulator.getInstance().printInfoConsole("--- check class \"java.nio.DirectByteBuffer\" complete---");
        }
        System.out.println(result.getUnsafeClassUsage());
       
    }
    
    public static void analyseUnsafeMethod(String jarFile, String[] method, DependencyResult result) {
        // Nothing is run when no method names are given. StreamGobbler tests method[0] and
        // method[1], so at least two names are needed.
        if (method == null || method.length == 0) {
            return;
        }
        String[] commands = {"java", "-jar", PATH_JD_CLI, jarFile, OPTION_G, OPTION_G_VALUE, OPTION_OC};  
        
        // The callback ignores each line, but passing a non-null one is what makes StreamGobbler
        // match the method names.
        processCommandWithLine(commands, new LineReadCallBack() {
            public void dealWithLine(String line){
            }
        },method);
        
        System.out.println(result.getUnsafeMethodUsage());

    }
    
    /**
     * The regex pkgName followed by \S+ matches a class name that starts with the package prefix;
     * for example, "com.sun.corba.se" matches "com.sun.corba.se.impl.Foo". Findings are shown as
     * error 6002.
     */
    public static void analyseUnsafePackage(String jarFile, String pkgName, DependencyResult result) throws IOException {
        String[] commands =
            {PATH_JDEPS, OPTION_VERBOSE_CLASS, OPTION_REGEX, pkgName + "\\S+", jarFile};
        result.addUnsafePackageUsage(pkgName, processCommand(commands, pkgName));
        if (result.hasUnsafePackageUsage()) {
            Simulator.getInstance().printErrorConsole(6002,result.getUnsafePackageUsage());
        }else{
            Simulator.getInstance().printInfoConsole("--- check package \"com.sun.corba.se\" complete ---");
        }
        System.out.println(result.getUnsafePackageUsage());

    }
    
    private static String processCommand(String[] commands,final String clsName) throws IOException {
        return processCommand(commands, null,clsName);
    }
    
    /**
     * Runs the command and collects its stdout only, returning once that stream ends. Every line,
     * including the skipped first one, is also passed to callBack when one is given. An
     * IOException from exec propagates to the caller.
     */
    private static String processCommand(String[] commands, final LineReadCallBack callBack,String clsName) throws IOException {
        Runtime rn = Runtime.getRuntime();
        BufferedReader bufReader = null;
        StringBuilder builder = new StringBuilder();
        try {
            Process process = rn.exec(commands);
            bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            boolean flag = false;
            // the first output line is skipped, as are the "->" lines that JDK 8 prints below each using class
            while ((line = bufReader.readLine()) != null) {
                if (flag) {
                    if (!line.trim().startsWith("->")) {
                        builder.append(line);
                        builder.append("\n");
                    }
                } else {
                    flag = true;
                }
                if (callBack != null) {
                    callBack.dealWithLine(line);
                }
            }
        }finally {
            // The reader is closed in finally even when readLine throws; a failure while closing
            // is only printed.
            if(bufReader!=null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }
    
    /**
     * Starts the command and reads its stdout and stderr on two pool threads, so neither pipe is
     * left to fill up while the child runs. Only the stdout task's DependencyResult is used: its
     * findings decide between error 6003 and the completion message.
     */
    private static void processCommandWithLine(String[] commands,final LineReadCallBack callBack, String[] methodName) {
        Runtime rn = Runtime.getRuntime();
        Process process = null;
        try {
            process = rn.exec(commands);
            ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
            StreamGobbler inGobbler = new StreamGobbler(process.getInputStream(), methodName,callBack);
            FutureTask<DependencyResult> inputFutureTask = new FutureTask<DependencyResult>(inGobbler);
            cachedThreadPool.submit(inputFutureTask);
            
            StreamGobbler errGobbler = new StreamGobbler(process.getErrorStream(), methodName, callBack);
            FutureTask<DependencyResult> errFutureTask = new FutureTask<DependencyResult>(errGobbler);
            cachedThreadPool.submit(errFutureTask);
            
            try {
                // Blocks until the stdout gobbler reaches the end of its stream, or for at most 30
                // seconds. An interruption, a failed task or a timeout is only printed, and the
                // method then continues.
                DependencyResult result = inputFutureTask.get(30, TimeUnit.SECONDS);
                System.out.println(result.getUnsafeMethodUsage());
                if(result.hasUnsafeMethodUsage()) {
                    Simulator.getInstance().printErrorConsole(6003,result.getUnsafeMethodUsage());
                }else {
                    Simulator.getInstance().printInfoConsole("--- check method \"allocateMemory()\" , \"allocateDirect()\" complete---");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
            // shutdown stops new submissions but lets the stderr task run until its stream ends.
            cachedThreadPool.shutdown(); // 这里一定要shutdown，否则主线程不会跳出
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("processCommandWithLine end.");

    }
    
    /**
     * Receives one output line of a process. StreamGobbler checks only whether a callback is
     * present and never calls it.
     */
    public interface LineReadCallBack{
        public void dealWithLine(String line);
    }
    
    /**
     * Standalone run of the method check against a fixed jar through a batch launcher. The
     * printing callback produces no output, because StreamGobbler never invokes it.
     */
    public static void main(String[] args) {
        String[] commands =
            {".\\tool\\jd-cli-0.9.2-dist\\jd-cli.bat", "D:\\IoT\\maven\\repo\\io\\netty\\netty-all\\4.1.5.Final\\netty-all-4.1.5.Final.jar", "-g", "OFF",
                "-oc"};
        String[] unsafeMethods = new String[] {"allocateMemory(","allocateDirect("};
        processCommandWithLine(commands, new LineReadCallBack() {
            @Override
            public void dealWithLine(String line) {
                System.out.println(line);
                
            }
        },unsafeMethods);
    }
    
}
