package app.media;

import java.io.IOException;
import java.util.List;

import s1.O_2;
import s1.S_2;
import s1.q;
import s1.r_2;
import s1.s_2;
import s1.t_2;

/**
 * Every call except release is forwarded to delegate, which is built for the "image/png" MIME
 * type; b and d pass this instance to q.
 */
public final class PngExtractor implements r_2 {
    public final S_2 delegate = new S_2(35152, 2, "image/png");

    @Override
    public void a(long position, long timeUs) {
        this.delegate.a(position, timeUs);
    }

    @Override
    public r_2 b() {
        return q.b(this);
    }

    @Override
    public void c(t_2 output) {
        this.delegate.c(output);
    }

    @Override
    public List d() {
        return q.a(this);
    }

    @Override
    public boolean e(s_2 input) throws IOException {
        return this.delegate.e(input);
    }

    @Override
    public int f(s_2 input, O_2 positionHolder) throws IOException {
        return this.delegate.f(input, positionHolder);
    }

    /**
     * Holds nothing of its own, so there is nothing to free.
     */
    @Override
    public void release() {
    }
}
