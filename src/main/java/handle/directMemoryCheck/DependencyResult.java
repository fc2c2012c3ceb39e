/*
 * Collects the findings of a dependency check in three lists: class, package and method findings.
 * Each list is filled by its own add method and reported as text by its getter. The add methods
 * skip a null detail, and the class and package ones also skip an empty detail, so a hasX check
 * turns true only once such an entry has been stored. DirectMemoryAnalyser adds the class and
 * package findings, and StreamGobbler adds the method findings line by line.
 */
package handle.directMemoryCheck;

import java.util.ArrayList;
import java.util.List;

import ui.Simulator;

public class DependencyResult {
    private List<ResultItem> unsafeClassUsage = new ArrayList<ResultItem>();
    
    private List<ResultItem> unsafePackageUsage = new ArrayList<ResultItem>();
    
    private List<MethodResult> unsafeMethodUsage = new ArrayList<MethodResult>();
    
    public void addUnsafeClassUsage(String className, String dependencyDetail) {
        // processCommand returns an empty string when the tool printed nothing after its first
        // line, so that case adds no entry.
        if (dependencyDetail == null || dependencyDetail.isEmpty()) {
            return;
        }
        unsafeClassUsage.add(new ResultItem("Class", className, dependencyDetail));
    }
    
    /**
     * Uses List.toString, so entries appear inside brackets separated by ", ", and an empty list
     * gives "[]".
     */
    public String getUnsafeClassUsage() {
        return unsafeClassUsage.toString();
    }
    
    public boolean hasUnsafeClassUsage() {
        return !unsafeClassUsage.isEmpty();
    }
    
    public void addUnsafePackageUsage(String packageName, String dependencyDetail) {
        if (dependencyDetail == null || dependencyDetail.isEmpty()) {
            return;
        }
        unsafePackageUsage.add(new ResultItem("Package", packageName, dependencyDetail));
    }
    
    public String getUnsafePackageUsage() {
        return unsafePackageUsage.toString();
    }
    
    public boolean hasUnsafePackageUsage() {
        return !unsafePackageUsage.isEmpty();
    }
    
    public void addUnsafeMethodUsage(String methodName, String dependencyDetail) {
        // Unlike the class and package variants, an empty detail is still recorded here; only null
        // is skipped.
        if (dependencyDetail == null) {
            return;
        }
        unsafeMethodUsage.add(new MethodResult(methodName, dependencyDetail));
    }
    
    /**
     * Joins the method findings into one text block. For example, two entries named n with details
     * A and B give "Illegal Method Usage:n|\nA\n" followed by "\nB\n".
     */
    public String getUnsafeMethodUsage() {
        StringBuilder builder = new StringBuilder();
        // With no entries it returns "[]" from List.toString, the same empty form as the other
        // getters.
        if (unsafeMethodUsage.size() == 0) {
            return unsafeMethodUsage.toString();
        }
        try {
            for (int i = 0; i < unsafeMethodUsage.size(); i++) {
                MethodResult methodResult = unsafeMethodUsage.get(i);
                String str = methodResult.toString();
                if (i == 0) {
                    builder.append(str);
                } else {
                    // later entries drop the repeated "Illegal Method Usage:<name>|" header
                    int index = str.indexOf("|");
                    str = str.substring(index + 1);
                    builder.append(str);
                }

            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Simulator.getInstance().printErrorConsole(-1,"tool breakdown!!please call admin");
        }
        return "tool breakdown!";
    }
    
    public boolean hasUnsafeMethodUsage() {
        return !unsafeMethodUsage.isEmpty();
    }
}
