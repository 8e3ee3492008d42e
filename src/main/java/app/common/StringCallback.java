/*
 * Single-method callback that receives one String value.
 */
package app.common;

public interface StringCallback {
   void accept(String o);
}
