package util;

import java.io.File;

public class PathUtil {
    // Directory of the first class path entry, or the working directory if it has no backslash
    public static String getPath(){
        String pathJar=System.getProperty("java.class.path").split(File.pathSeparator)[0];
        // Only backslash counts as a separator, e.g. "C:\app\x.jar" gives "C:\app".
        String currentPath = pathJar.lastIndexOf("\\")<0? System.getProperty("user.dir"):pathJar.substring(0,pathJar.lastIndexOf("\\"));
        return currentPath;
    }
}
