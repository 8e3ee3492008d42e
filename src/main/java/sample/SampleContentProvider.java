package sample;

import android.content.Context;

/**
 * Markdown shown by the printer demo before anything is typed.
 */
public final class SampleContentProvider {

    private SampleContentProvider() {
    }

    public static String provide(Context context) {
        return "## 打字机演示\n\n"
                + "在下方输入文字后点击**打印**，文字会逐字出现；**提交**则一次显示全部内容。\n\n"
                + "| 按钮 | 作用 |\n"
                + "| --- | --- |\n"
                + "| 模拟 | 逐字输出示例文本 |\n"
                + "| 暂停 | 暂停或继续输出 |\n"
                + "| 重置 | 清空内容 |\n";
    }
}
