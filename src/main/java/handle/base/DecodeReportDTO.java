/*
 * Holds a decoded report: the identifier and msgType fields inherited from DecodeDTO, a hasMore
 * flag and a list of DecodeDataDTO entries. Its toString renders all of them as one line of text.
 */
package handle.base;

import java.util.List;

public class DecodeReportDTO extends DecodeDTO {
    private int hasMore;
    private List<DecodeDataDTO> data;
    
    public int getHasMore() {
        return hasMore;
    }
    
    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
    
    public List<DecodeDataDTO> getData() {
        return data;
    }
    
    public void setData(List<DecodeDataDTO> data) {
        this.data = data;
    }
    
    /**
     * Returns null for a null list. Otherwise each entry's toString is followed by ", ", so the
     * separator is kept after the last entry, and an empty list gives "List<DecodeDataDTO> is []".
     */
    private String listToString(List<DecodeDataDTO> data) {
        if (data == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        b.append("List<DecodeDataDTO> is [");
        for (DecodeDataDTO curData : data) {
            b.append(curData.toString());
            b.append(", ");
        }
        b.append("]");
        
        return b.toString();
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DecodeReportDTO [");
        b.append("identifier =");
        b.append(this.identifier);
        b.append(", msgType=");
        b.append(this.msgType);
        b.append(", hasMore=");
        b.append(this.hasMore);
        b.append(", data=");
        // When data is null, StringBuilder.append writes the text "null".
        b.append(listToString(this.data));
        b.append("]");
        
        return b.toString();
    }
    
}
