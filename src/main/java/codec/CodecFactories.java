package codec;

import android.content.Context;

public abstract class CodecFactories {
    static {
        // Reading the default factory forces the factory interface to be initialized.
        CodecAdapter.Factory defaultFactory = CodecAdapter.Factory.DEFAULT;
    }

    /**
     * Each call returns a new factory bound to the given context; DEFAULT is not reused here.
     */
    public static CodecAdapter.Factory create(Context context) {
        return new MediaCodecFactory(context);
    }
}
