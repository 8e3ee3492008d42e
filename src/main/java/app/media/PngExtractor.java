/*
 * Lets Media3 recognise and read a PNG file as one image sample by wrapping a
 * SingleSampleExtractor. The player drives it through sniff, init, read and seek in the usual
 * Extractor order, and each of those calls takes the delegate's result.
 */
package app.media;

import java.io.IOException;
import java.util.List;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

/**
 * Every call except release is forwarded to delegate, which is built for the "image/png" MIME
 * type; getUnderlyingImplementation and getSniffFailureDetails take the Extractor defaults.
 */
public final class PngExtractor implements Extractor {
    /**
     * 35152 and 2 go to SingleSampleExtractor as the file signature and its length in bytes, which
     * sniff compares with the start of the input.
     */
    public final SingleSampleExtractor delegate = new SingleSampleExtractor(35152, 2, "image/png");

    @Override
    public void seek(long position, long timeUs) {
        this.delegate.seek(position, timeUs);
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return Extractor.super.getUnderlyingImplementation();
    }

    @Override
    public void init(ExtractorOutput output) {
        this.delegate.init(output);
    }

    @Override
    public List getSniffFailureDetails() {
        return Extractor.super.getSniffFailureDetails();
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return this.delegate.sniff(input);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        // The result code, meaning continue, seek to positionHolder or end of input, is decided
        // entirely by the delegate.
        return this.delegate.read(input, positionHolder);
    }

    @Override
    public void release() {
    }
}
