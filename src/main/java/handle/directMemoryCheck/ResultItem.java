/*
 * Holds one class or package finding: its kind, the checked name and the tool output. It formats
 * them as "Illegal <type> Usage:<name>" with the output on the following lines, which is the form
 * DependencyResult lists them in.
 */
package handle.directMemoryCheck;

public class ResultItem {
    private String type;// 使用方式类型
    
    private String unsafeName;// 违规使用被检测实体
    
    private String dependencyDetail;// 违规使用依赖关系详细内容
    
    ResultItem(String type, String unsafeName, String dependencyDetail) {
        this.type = type;
        this.unsafeName = unsafeName;
        this.dependencyDetail = dependencyDetail;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Illegal ").append(this.type).append(" Usage:");
        builder.append(this.unsafeName).append("\n");
        builder.append(this.dependencyDetail).append("\n");
        return builder.toString();
    }
}
