/*
 * Commonmark node for one table cell, recording whether it belongs to the header and its column
 * alignment, which stays null until setAlignment is called.
 */
package app.table;

import org.commonmark.node.CustomNode;

public class TableCell extends CustomNode {
    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    public boolean header; // 是否是表头单元格
    public Alignment alignment;

    public Alignment getAlignment() {
        return alignment;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }
}
