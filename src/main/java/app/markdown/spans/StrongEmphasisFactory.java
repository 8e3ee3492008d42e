package app.markdown.spans;

import e6.g_2;
import e6.t_2;
import e6.v_2;

public class StrongEmphasisFactory implements v_2 {

    @Override
    public Object a(g_2 visitor, t_2 attributes) {
        return new h6.a_2(visitor.g());
    }
}
