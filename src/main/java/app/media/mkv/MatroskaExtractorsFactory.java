/*
 * Supplies extractors from media3's MatroskaExtractor.FACTORY; the overload taking a URI and
 * response headers defers to the interface default, which uses the no-argument form.
 */
package app.media.mkv;

import android.net.Uri;

import java.util.List;
import java.util.Map;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;

/**
 * 提取器工厂
 */
public final class MatroskaExtractorsFactory implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        return MatroskaExtractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        return ExtractorsFactory.super.createExtractors(uri, map);
    }
}
