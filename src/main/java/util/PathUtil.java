package util;

public class PathUtil {
    // Directory of the class path entry, or the working directory if it has no backslash
    public static String getPath(){
        String pathJar=System.getProperty("java.class.path");
        String currentPath = pathJar.lastIndexOf("\\")<0? System.getProperty("user.dir"):pathJar.substring(0,pathJar.lastIndexOf("\\"));
        return currentPath;
    }
}
