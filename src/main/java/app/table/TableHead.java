/*
 * Commonmark node grouping the header rows of a table, with no state.
 */
package app.table;

import org.commonmark.node.CustomNode;

public class TableHead extends CustomNode {}
