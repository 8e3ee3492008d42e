package app.markdown.spans;

import e6.g_2;
import e6.t_2;
import e6.v_2;

public class HeadingFactory implements v_2 {

    @Override
    public Object a(g_2 visitor, t_2 attributes) {
        // The attribute value must be an Integer, or the cast throws ClassCastException.
        return new h6.f_2(visitor.g(), (Integer) f6.i_2.d.d(attributes));
    }
}
