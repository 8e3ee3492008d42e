package app.media.mkv;

import java.io.IOException;

import androidx.media3.extractor.ExtractorInput;

/**
 * EBML读取逻辑接口，将具体实现解耦
 */
public interface EbmlReader {

    /**
     * 设置事件回调器 EbmlElementListener
     *
     * @param listener 事件监听器
     */
    void init(EbmlElementListener listener);

    /**
     * 处理读取，主逻辑方法
     *
     * @param input 输入
     * @return 布尔值
     */
    boolean read(ExtractorInput input) throws IOException;

    /**
     * 重置读取状态
     */
    void reset();

}
