/*
 * Holds one matched method finding and formats it as "Illegal Method Usage:<name>|" followed by
 * the detail line. DependencyResult cuts at the '|' to drop the repeated header from later
 * entries.
 */
package handle.directMemoryCheck;

public class MethodResult {
    private String unsafeName;
    
    private String dependencyDetail;
    
    MethodResult(String unsafeName, String dependencyDetail) {
        this.unsafeName = unsafeName;
        this.dependencyDetail = dependencyDetail;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Illegal ").append("Method").append(" Usage:");
        builder.append(this.unsafeName).append("|\n");
        builder.append(this.dependencyDetail).append("\n");
        return builder.toString();
    }
}
