package app.media.mkv;

import androidx.media3.common.ParserException;

import java.io.IOException;

import androidx.media3.extractor.ExtractorInput;

/**
 * EBML 元素事件回调 <br>
 * 事件监听器 <br>
 */
public interface EbmlElementListener {

    /**
     * 根据元素ID获取元素类型
     *
     * @param id 标识
     * @return 类型
     */
    int getElementType(int id);

    /**
     * 判断标识是否为一级元素
     *
     * @param id 标识
     * @return 布尔值
     */
    boolean isLevel1Element(int id);

    /**
     * 主结点结束事件回调
     *
     * @param id 标识
     * @throws ParserException 解析异常
     */
    void endMasterElement(int id) throws ParserException;

    /**
     * 字符串结点回调
     *
     * @param id 标识
     * @param value 字符串内容
     * @throws ParserException 解析异常
     */
    void stringElement(int id, String value) throws ParserException;

    /**
     * 浮点小数结点回调
     *
     * @param id 标识
     * @param value 浮点小数数值
     * @throws ParserException 解析异常
     */
    void floatElement(int id, double value) throws ParserException;

    /**
     * 二进制结点回调，由实现方从输入中读取内容
     *
     * @param id 标识
     * @param contentSize 内容大小
     * @param input 输入
     * @throws IOException 读取异常
     */
    void binaryElement(int id, int contentSize, ExtractorInput input) throws IOException;

    /**
     * 结点回调，附带起始位置与大小
     *
     * @param id 标识
     * @param start 起始位置
     * @param size 大小
     * @throws ParserException 解析异常
     */
    void integerElement(int id, long start, long size) throws ParserException;

    /**
     * 整数结点回调
     *
     * @param id 标识
     * @param value 整数数值
     * @throws ParserException 解析异常
     */
    void unsignedIntElement(int id, long value) throws ParserException;

}
