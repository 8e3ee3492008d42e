/*
 * Commonmark node for one table row; it declares no fields or behaviour.
 */
package app.table;

import org.commonmark.node.CustomNode;

public class TableRow extends CustomNode {}
