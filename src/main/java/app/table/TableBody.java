/*
 * Commonmark node grouping the body rows of a table, with no state.
 */
package app.table;

import org.commonmark.node.CustomNode;

public class TableBody extends CustomNode {}
