/*
 * Commonmark block node marking a table; it holds no state of its own.
 */
package app.table;

import org.commonmark.node.CustomBlock;

public class TableBlock extends CustomBlock {}
