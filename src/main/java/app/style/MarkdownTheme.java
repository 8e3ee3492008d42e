/*
 * Holds the full set of style objects that a Markdown renderer reads, one field per element kind,
 * with chainable setters that each replace a whole sub-style and return the same theme. The
 * constructor fills every slot with defaults. forContext and forTheme then build a fresh sub-style
 * for each slot and swap it in. They differ in where values come from: forContext reads colors
 * from a Context and sizes from parse strings, while forTheme picks fixed colors by a dark flag
 * and sizes through dpToPx. Heading styles start as the shared static presets array and are copied
 * into an array the theme owns on the first setHeading call.
 */
package app.style;

import static units.DimensionParser.parse;
import static units.DisplayUnits.dpToPx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.gallaren.afm.styles.CodeStyle;
import com.gallaren.afm.styles.TableStyle;

import compat.ContextColors;
import res.ColorIds;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarkdownTheme {


  public BoxStyle box;


  public RuleStyle paragraph;

  public SpanStyle text;

  public ListStyle list;

  public ColorStyle color;

  public BorderStyle border;

  public FontStyle font;

  public BlockStyle quote;

  /**
   * Starts as the very same array object as HeadingStyle.presets; setHeading compares by identity
   * to decide when to copy it.
   */
  public HeadingStyle[] headings;

  /**
   * Backed by a ConcurrentHashMap created per theme, so putting a null key or value throws
   * NullPointerException.
   */
  public Map customStyles;

  public CodeStyle code;

  public Map fieldMap;

  public TableStyle table;

  /**
   * Fills every slot so a freshly constructed theme has no null sub-style, even when it is used
   * without the factory methods.
   */
  public MarkdownTheme() {
    this.box = BoxStyle.create();
    this.paragraph = RuleStyle.create();
    this.text = SpanStyle.create();
    // TableStyle and CodeStyle come from their own factories; both theme factories call the same
    // ones before chaining their settings.
    this.table = TableStyle.u();
    // No copy is made here; the theme shares the static presets array until setHeading replaces
    // it.
    this.headings = HeadingStyle.presets;
    this.customStyles = new ConcurrentHashMap();
    this.list = ListStyle.create();
    this.fieldMap = new ConcurrentHashMap();
    this.border = BorderStyle.create();
    this.color = ColorStyle.create();
    this.quote = BlockStyle.create();
    this.code = CodeStyle.G();
    this.font = FontStyle.create(parse("6rpx"),2048292863);
  }

  /**
   * Builds a theme whose colors come from the Context through ContextColors and whose sizes come
   * from parse strings. The factory replaces every sub-style the constructor made except
   * customStyles and fieldMap, so those other defaults are discarded.
   */
  public static MarkdownTheme forContext(Context context) {
    // The six setHeading calls cover levels 0 to 5. The first call copies presets, so the later
    // calls write into the theme's own array and the static presets stay untouched.
    MarkdownTheme theme =  new MarkdownTheme()
        .setBox(BoxStyle.create()
            .setRadius(parse("30rpx"))
            .setBackgroundColor(ContextColors.getColor(context, ColorIds.foreground))
            .setBorderWidth(parse("48rpx"))
            .setBorderColor(parse("10px")))
        .setParagraph(RuleStyle.of(parse("0.5px"), -1907213, parse("16px"), parse("6px")))
        .setText(SpanStyle.create().setVisible(false).setStart(-15558949))
        .setList(ListStyle.create()
            .setIndent(parse("1px"))
            .setOrdered(true)
            .setSpacing(parse("5px")))
        .setBorder(BorderStyle.create()
            .setWidth(parse("1px"))
            .setRadius(parse("8px"))
            .setLine(new LineStyle()
                .setColor(ContextColors.getColor(context, ColorIds.foreground))
                .setWeight(0)
                .setThickness(parse("5px"))))
        .setColor(ColorStyle.of(
            ContextColors.getColor(context, ColorIds.secondary),
            ContextColors.getColor(context, ColorIds.primary))
            .setEnabled(true)
            .setSpacing(parse("30rpx"))
            .setSize(parse("18rpx")))
        .setQuote(BlockStyle.create()
            .setMargin(-1118482)
            .setBoxColor(-6710887)
            .setPaddingTop(parse("4px"))
            .setMaxLines(parse("2px"))
            .setPaddingBottom(parse("40rpx")))
        .setTable(TableStyle.u()
            .N(parse("24rpx"))
            .G(ContextColors.getColor(context, ColorIds.foreground))
            .T(ContextColors.getColor(context, ColorIds.foreground))
            .P(ContextColors.getColor(context, ColorIds.borderSoft))
            .R(parse("24rpx"))
            .U(parse("28rpx"))
            .K(ContextColors.getColor(context, ColorIds.tableBackground))
            .L(parse("26rpx"))
            .l(ContextColors.getColor(context, ColorIds.tableBackground))
            .t(parse("6px"))
            .m(parse("26rpx"))
            .E(true)
            .o(ContextColors.getColor(context, ColorIds.border))
            .q(parse("1rpx")))
        .setCode(CodeStyle.G()
            .N(-14057287)
            .P(parse("30rpx"))
            .K(505363299)
            .L(parse("8rpx"))
            .R(parse("4rpx"))
            .T(parse("3rpx"))
            .s(ContextColors.getColor(context, ColorIds.foreground))
            .u(parse("26rpx"))
            .a0(ContextColors.getColor(context, ColorIds.foreground))
            .Y(ContextColors.getColor(context, ColorIds.borderSoft))
            .c0(parse("26rpx"))
            .l(ContextColors.getColor(context, ColorIds.border))
            .n(parse("1rpx"))
            .p(ContextColors.getColor(context, ColorIds.codeBackground))
            .W(true)
            .H(true)
            .F(Typeface.MONOSPACE)
        )
        .setFont(FontStyle.create(parse("12rpx"),2048292863))
        .setHeading(0, HeadingStyle.create(1.3f).setBorderColor(parse("10px")).setSize(parse("4px")))
        .setHeading(1, HeadingStyle.create(1.2f).setBorderColor(parse("10px")).setSize(parse("4px")))
        .setHeading(2, HeadingStyle.create(1.1f).setBorderColor(parse("10px")).setSize(parse("4px")))
        .setHeading(3, HeadingStyle.create(1.0f).setBorderColor(parse("10px")).setSize(parse("4px")))
        .setHeading(4, HeadingStyle.create(1.0f).setBorderColor(parse("10px")).setSize(parse("4px")))
        .setHeading(5, HeadingStyle.create(1.0f).setBorderColor(parse("10px"))
            .setSize(parse("4px")));
    return theme;
  }
  public MarkdownTheme setBorder(BorderStyle border) {
    this.border = border;
    return this;
  }
  public BlockStyle getQuote() {
    return this.quote;
  }
  public MarkdownTheme setQuote(BlockStyle quoteStyle) {
    this.quote = quoteStyle;
    return this;
  }
  public MarkdownTheme setCode(CodeStyle codeStyle) {
    this.code = codeStyle;
    return this;
  }
  public CodeStyle getCode() {
    return code;
  }
  public MarkdownTheme setColor(ColorStyle colorStyle) {
    this.color = colorStyle;
    return this;
  }
  public BorderStyle getBorder() {
    return this.border;
  }
  public ListStyle getList() {
    return this.list;
  }
  /**
   * Returns the live map without copying; entries added through it are seen by every later reader
   * of this theme.
   */
  public Map getFieldMap() {
    return this.fieldMap;
  }

  public ColorStyle getColor() {
    return this.color;
  }
  public Map getCustomStyles() {
    return this.customStyles;
  }
  public RuleStyle getParagraph() {
    return this.paragraph;
  }
  public MarkdownTheme setParagraph(RuleStyle paragraphStyle) {
    this.paragraph = paragraphStyle;
    return this;
  }
  public SpanStyle getText() {
    return text;
  }
  public MarkdownTheme setText(SpanStyle textStyle) {
    this.text = textStyle;
    return this;
  }
  public MarkdownTheme setBox(BoxStyle boxStyle) {
    this.box = boxStyle;
    return this;
  }
  public BoxStyle getBox() {
    return this.box;
  }
  public MarkdownTheme setList(ListStyle listStyle) {
    this.list = listStyle;
    return this;
  }
  /**
   * Replaces the style for one level. The level must be from 0 to headings.length - 1. Any other
   * value makes the call a silent no-op that still returns this; for example, setHeading(6, h) on
   * a six-entry array changes nothing.
   */
  public MarkdownTheme setHeading(int level, HeadingStyle heading) {
    if (level >= 0 && level < this.headings.length) {
      // the shared presets are replaced by an own array before the first change
      if (this.headings == HeadingStyle.presets) {
        // Same length as presets, so valid levels stay 0 to 5.
        this.headings = Arrays.copyOf(HeadingStyle.presets, HeadingStyle.presets.length);
        // Untouched levels keep the earlier presets, including the 1.3, 1.2 and 1.1 scales of
        // levels 0 to 2.
      }

      // By this point headings is no longer the presets array, because the identity check above
      // has already swapped it, so this write stays inside this theme.
      this.headings[level] = heading;
    }

    return this;
  }

  public MarkdownTheme setTable(TableStyle tableStyle) {
    this.table = tableStyle;
    return this;
  }
  public TableStyle getTable() {
    return table;
  }

  /**
   * Returns the live array without copying. Before any setHeading call it is the static presets
   * array, so writing into it changes the presets shared by every theme that has not yet called
   * setHeading.
   */
  public HeadingStyle[] getHeadings() {
    return headings;
  }

  public MarkdownTheme setFont(FontStyle font) {
    this.font = font;
    return this;
  }

  public FontStyle getFont() {
    return font;
  }

  /**
   * Follows the same layout as forContext but needs no Context. Each color role picks one of two
   * hex literals by the dark flag, and sizes come from dpToPx rather than parse. Heading levels 3
   * to 5 get a 1.2 scale here, against 1.0 in forContext.
   */
  public static MarkdownTheme forTheme(boolean dark) {
    // Color.parseColor turns a #RRGGBB string into an ARGB int with full alpha, so every color
    // chosen here is opaque.
    int fg = dark ? Color.parseColor("#FFFFFF") : Color.parseColor("#1B1F26");
    int secondary = dark ? Color.parseColor("#DBDCDD") : Color.parseColor("#494A4B");
    int primary = dark ? Color.parseColor("#464646") : Color.parseColor("#E5E5E5");
    int borderSoft = dark ? Color.parseColor("#252525") : Color.parseColor("#EFEFEF");
    int tableBg = dark ? Color.parseColor("#0F0F0F") : Color.parseColor("#F9F9F9");
    int border = dark ? Color.parseColor("#555657") : Color.parseColor("#D8D8D8");
    int codeBg = dark ? Color.parseColor("#2A2B2D") : Color.parseColor("#F3F3F3");

    // The colors above are shared across slots. fg feeds the box background, the border line and
    // two entries each in the table and code styles. borderSoft, tableBg, border and codeBg feed
    // only the table and code styles, and secondary and primary feed only the ColorStyle.
    MarkdownTheme theme =  new MarkdownTheme()
        .setBox(BoxStyle.create()
            .setRadius(dpToPx(16.0F))
            .setBackgroundColor(fg)
            .setBorderWidth(dpToPx(24.0F))
            .setBorderColor(dpToPx(6.0F)))
        .setParagraph(RuleStyle.of(parse("0.5px"), -1907213, dpToPx(8.0F), dpToPx(3.0F)))
        .setText(SpanStyle.create().setVisible(false).setStart(-15558949))
        .setList(ListStyle.create()
            .setIndent(dpToPx(1.0F))
            .setOrdered(true)
            .setSpacing(dpToPx(2.0F)))
        .setBorder(BorderStyle.create()
            .setWidth(dpToPx(1.0F))
            .setRadius(dpToPx(4.0F))
            .setLine(new LineStyle()
                .setColor(fg)
                .setWeight(0)
                .setThickness(dpToPx(4.0F))))
        .setColor(ColorStyle.of(
            secondary,
            primary)
            .setEnabled(true)
            .setSpacing(dpToPx(14.0F))
            .setSize(dpToPx(9.0F)))
        .setQuote(BlockStyle.create()
            .setMargin(-1118482)
            .setBoxColor(-6710887)
            .setPaddingTop(dpToPx(2.0F))
            .setMaxLines(dpToPx(1.0F))
            .setPaddingBottom(dpToPx(20.0F)))
        .setTable(TableStyle.u()
            .N(dpToPx(12.0F))
            .G(fg)
            .T(fg)
            .P(borderSoft)
            .R(dpToPx(12.0F))
            .U(dpToPx(15.0F))
            .K(tableBg)
            .L(dpToPx(15.0F))
            .l(tableBg)
            .t(dpToPx(4.0F))
            .m(dpToPx(14.0F))
            .E(true)
            .o(border)
            .q(dpToPx(1.0F)))
        .setCode(CodeStyle.G()
            .N(-14057287)
            .P(dpToPx(14.0F))
            .K(505363299)
            .L(dpToPx(4.0F))
            .R(dpToPx(2.0F))
            .T(dpToPx(2.0F))
            .s(fg)
            .u(dpToPx(14.0F))
            .a0(fg)
            .Y(borderSoft)
            .c0(dpToPx(15.0F))
            .l(border)
            .n(dpToPx(1.0F))
            .p(codeBg)
            .W(true)
            .H(true)
            .F(Typeface.MONOSPACE)
        )
        .setFont(FontStyle.create(dpToPx(6.0F),2048292863))
        .setHeading(0, HeadingStyle.create(1.3f).setBorderColor(dpToPx(12.0F)).setSize(dpToPx(2.0F)))
        .setHeading(1, HeadingStyle.create(1.2f).setBorderColor(dpToPx(12.0F)).setSize(dpToPx(2.0F)))
        .setHeading(2, HeadingStyle.create(1.1f).setBorderColor(dpToPx(12.0F)).setSize(dpToPx(2.0F)))
        .setHeading(3, HeadingStyle.create(1.2f).setBorderColor(dpToPx(12.0F)).setSize(dpToPx(2.0F)))
        .setHeading(4, HeadingStyle.create(1.2f).setBorderColor(dpToPx(12.0F)).setSize(dpToPx(2.0F)))
        .setHeading(5, HeadingStyle.create(1.2f).setBorderColor(dpToPx(12.0F))
            .setSize(dpToPx(2.0F)));
    // As in forContext, customStyles and fieldMap are still the empty maps from the constructor,
    // and all six heading levels hold new objects in the theme's own array.
    return theme;
  }

}
