/*
 * Describes the writing types a user can pick, and lets callers look them up by name. Each type
 * has a name, a check flag and a map from requirement category to its allowed options. Catalog
 * rebuilds the full list of fifteen types on every createWritingTypes, getWritingTypes and
 * findType call. So objects from different calls are separate, and a check flag set on one list is
 * not seen in the next. getRequirementOptions and getRequirementNames both go through findType and
 * so match only the exact type name.
 */
package app.common;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class WritingTemplates {
    /**
     * Shared entry point for lookups. Catalog keeps no state, so one instance serves all callers.
     */
    public static final Catalog catalog = new Catalog(null);

    public static final class Catalog {
        public Catalog() {
        }

        /**
         * Constructor with a marker argument that only delegates to the no-argument one. The
         * static catalog field is created through it with null.
         */
        public Catalog(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Same result as createWritingTypes: a new list on each call.
         */
        public final List<WritingType> getWritingTypes() {
            return createWritingTypes();
        }

        public final List<WritingType> createWritingTypes() {
            // MapsKt.mapOf with several pairs yields a LinkedHashMap. Requirement categories
            // therefore keep the order written here, and getRequirementNames passes that order on.
            Map articleRequirements = MapsKt.mapOf(
                    TuplesKt.to("风格", CollectionsKt.listOf("智能", "正式", "简洁", "口语化", "幽默感", "生动")),
                    TuplesKt.to("长度", CollectionsKt.listOf("短", "中", "长", "适当")));
            // Every type starts with check false. The flag changes only through setCheck on an
            // object a caller holds.
            WritingType article = new WritingType("文章", false, articleRequirements);

            // Category names recur across types, but each type owns its own map. For example, 文体
            // offers six choices here but four under 作文素材.
            Map essayRequirements = MapsKt.mapOf(
                    TuplesKt.to("教育阶段", CollectionsKt.listOf("小学低年级", "小学中年级", "小学高年级", "初中", "高中")),
                    TuplesKt.to("文体", CollectionsKt.listOf("不限", "记叙文", "议论文", "说明文", "日记", "散文")),
                    TuplesKt.to("语种", CollectionsKt.listOf("中文", "英文")));
            WritingType essay = new WritingType("作文", false, essayRequirements);

            Map essayMaterialRequirements = MapsKt.mapOf(
                    TuplesKt.to("文体", CollectionsKt.listOf("不限", "记叙文", "议论文", "散文")),
                    TuplesKt.to("语种", CollectionsKt.listOf("中文", "英文")));
            WritingType essayMaterial = new WritingType("作文素材", false, essayMaterialRequirements);

            Map reviewRequirements = MapsKt.mapOf(
                    TuplesKt.to("评价类型", CollectionsKt.listOf("书籍", "电影", "课程", "活动", "产品", "服务")),
                    TuplesKt.to("评价角度", CollectionsKt.listOf("结构化", "情感化", "平衡（优缺点）", "建议导向")),
                    TuplesKt.to("长度", CollectionsKt.listOf("短", "中", "长")));
            WritingType review = new WritingType("评价感受", false, reviewRequirements);

            Map momentsRequirements = MapsKt.mapOf(
                    TuplesKt.to("风格", CollectionsKt.listOf("随机多变", "正式简约", "口语网感", "诙谐幽默", "睿智哲学", "文采飞扬", "直抒胸臆")));
            WritingType moments = new WritingType("朋友圈", false, momentsRequirements);

            Map xiaohongshuRequirements = MapsKt.mapOf(
                    TuplesKt.to("风格", CollectionsKt.listOf("通用", "信息整合", "体验分享", "教程教学", "种草转化", "品牌专家", "公共服务")));
            WritingType xiaohongshu = new WritingType("小红书", false, xiaohongshuRequirements);

            Map resumeRequirements = MapsKt.mapOf(
                    TuplesKt.to("行业", CollectionsKt.listOf("互联网", "制造", "金融", "教育", "其他")),
                    TuplesKt.to("语言", CollectionsKt.listOf("中文", "英文", "双语")));
            WritingType resume = new WritingType("求职简历", false, resumeRequirements);

            Map teacherWorkRequirements = MapsKt.mapOf(
                    TuplesKt.to("学科", CollectionsKt.listOf("通用", "语文", "数学", "英语", "物理", "化学", "生物", "音乐", "美术", "政治", "历史", "地理", "科学")),
                    TuplesKt.to("分类", CollectionsKt.listOf("教案", "教学计划", "教学设计", "导学案", "学生评语", "家校沟通", "教研报告")),
                    TuplesKt.to("学段", CollectionsKt.listOf("幼儿园", "小学", "初中", "高中")));
            WritingType teacherWork = new WritingType("教师工作", false, teacherWorkRequirements);

            Map officialDocumentRequirements = MapsKt.mapOf(
                    TuplesKt.to("场景", CollectionsKt.listOf("纪要", "函", "通报", "通告")),
                    TuplesKt.to("长度", CollectionsKt.listOf("短", "中", "长")));
            WritingType officialDocument = new WritingType("公文", false, officialDocumentRequirements);

            Map literaryRequirements = MapsKt.mapOf(
                    TuplesKt.to("文体", CollectionsKt.listOf("古诗词", "散文", "歌词", "对联")),
                    TuplesKt.to("风格", CollectionsKt.listOf("通用", "真挚", "昂扬", "生动", "幽默", "用典")));
            WritingType literary = new WritingType("文艺", false, literaryRequirements);

            Map marketingCopyRequirements = MapsKt.mapOf(
                    TuplesKt.to("类型", CollectionsKt.listOf("产品介绍", "广告", "软文", "直播带货", "Slogan")),
                    TuplesKt.to("风格", CollectionsKt.listOf("通用", "简洁", "正式", "生动", "真挚", "抽象")),
                    TuplesKt.to("对象", CollectionsKt.listOf("青少年", "青年", "中年", "老年")),
                    TuplesKt.to("长度", CollectionsKt.listOf("短", "中", "长")));
            WritingType marketingCopy = new WritingType("营销文案", false, marketingCopyRequirements);

            Map workSummaryRequirements = MapsKt.mapOf(
                    TuplesKt.to("场景", CollectionsKt.listOf("个人总结", "转正述职", "实习报告")),
                    TuplesKt.to("长度", CollectionsKt.listOf("短", "中", "长")));
            WritingType workSummary = new WritingType("工作总结", false, workSummaryRequirements);

            Map businessEmailRequirements = MapsKt.mapOf(
                    TuplesKt.to("意图", CollectionsKt.listOf("询问咨询", "报价洽谈", "跟进催办", "会议邀约", "道歉说明", "投诉反馈", "确认通知")),
                    TuplesKt.to("风格", CollectionsKt.listOf("正式", "友好", "直接", "委婉")),
                    TuplesKt.to("语言", CollectionsKt.listOf("中文", "英文", "双语")),
                    TuplesKt.to("长度", CollectionsKt.listOf("短", "中", "长")));
            WritingType businessEmail = new WritingType("商务邮件", false, businessEmailRequirements);

            Map periodicReportRequirements = MapsKt.mapOf(
                    TuplesKt.to("报告类型", CollectionsKt.listOf("日报", "周报", "月报")),
                    TuplesKt.to("风格", CollectionsKt.listOf("正式", "简洁", "客观", "数据化")),
                    TuplesKt.to("长度", CollectionsKt.listOf("短", "中", "长")));
            WritingType periodicReport = new WritingType("日报/周报/月报", false, periodicReportRequirements);

            Map speechRequirements = MapsKt.mapOf(
                    TuplesKt.to("场景", CollectionsKt.listOf("会议发言", "自我介绍", "演讲", "主持", "致辞", "悼词")),
                    TuplesKt.to("风格", CollectionsKt.listOf("庄重", "亲切", "鼓舞", "幽默", "真诚")),
                    TuplesKt.to("长度", CollectionsKt.listOf("短", "中", "长")));
            WritingType speech = new WritingType("发言稿", false, speechRequirements);

            // This order is the order callers receive the types in. findType returns the first
            // match, so a repeated name would only ever resolve to the earlier entry.
            return CollectionsKt.listOf(article, essay, essayMaterial, review, moments, xiaohongshu, resume, teacherWork, officialDocument, literary, marketingCopy, workSummary, businessEmail, periodicReport, speech);
        }

        /**
         * Returns the option list for one category of one type. It returns null when the type name
         * is unknown or the type has no such category. For example, type 作文 with category 语种 gives
         * the two options 中文 and 英文.
         */
        public final List<String> getRequirementOptions(String typeName, String requirementName) {
            Intrinsics.checkNotNullParameter(typeName, "typeName");
            Intrinsics.checkNotNullParameter(requirementName, "requirementName");
            WritingType writingType = findType(typeName);
            if (writingType != null) {
                Map<String, List<String>> requirements = writingType.getRequirements();
                if (requirements != null) {
                    return requirements.get(requirementName);
                }
            }
            return null;
        }

        /**
         * Lists the category names of one type in declaration order; for example, 商务邮件 yields 意图,
         * 风格, 语言, 长度. An unknown type name makes checkNotNull throw a NullPointerException instead
         * of returning an empty list.
         */
        public final List<String> getRequirementNames(String typeName) {
            Intrinsics.checkNotNullParameter(typeName, "typeName");
            WritingType writingType = findType(typeName);
            Map<String, List<String>> requirements = writingType != null ? writingType.getRequirements() : null;
            Intrinsics.checkNotNull(requirements);
            Set<String> keySet = requirements.keySet();
            // The size hint only presizes the list. keySet is a collection, so its own size is
            // used rather than 10.
            List<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keySet, 10));
            for (String name : keySet) {
                names.add(name);
            }
            return names;
        }

        public final WritingType findType(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            // Linear scan over a freshly built list. Each lookup therefore rebuilds all fifteen
            // types and their maps before comparing names with areEqual.
            Iterator iterator = createWritingTypes().iterator();
            Object obj;
            while (true) {
                if (!iterator.hasNext()) {
                    obj = null;
                    break;
                }
                obj = iterator.next();
                // The loop exits in one of two ways. Either obj holds the first type whose name
                // equals the argument, or the list runs out and obj is null; that value is what
                // gets returned.
                if (Intrinsics.areEqual(((WritingType) obj).getName(), name)) {
                    break;
                }
            }
            return (WritingType) obj;
        }
    }

    /**
     * One writing type: its name, a selection flag the caller can toggle, and the requirement
     * categories with their options.
     */
    public static final class WritingType {
        /**
         * Mutable, unlike the other fields, and part of both equals and hashCode. So an instance's
         * hash changes when setCheck flips it.
         */
        public boolean check;
        public final String name;
        public final Map<String, List<String>> requirements;

        public WritingType(String name, boolean check, Map<String, List<String>> requirements) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(requirements, "requirements");
            this.name = name;
            this.check = check;
            this.requirements = requirements;
        }

        public final boolean isCheck() {
            return this.check;
        }

        public final String getName() {
            return this.name;
        }

        public final Map<String, List<String>> getRequirements() {
            return this.requirements;
        }

        public final void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * Equal only when name, check and requirements all match. So the same type, selected and
         * unselected, compares unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WritingType)) {
                return false;
            }
            WritingType writingType = (WritingType) obj;
            if (!Intrinsics.areEqual(this.name, writingType.name)) {
                return false;
            }
            if (this.check != writingType.check) {
                return false;
            }
            if (!Intrinsics.areEqual(this.requirements, writingType.requirements)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the same three fields that equals compares, with multiplier 31, so equal
            // objects get equal hashes.
            return (((this.name.hashCode() * 31) + Boolean.hashCode(this.check)) * 31) + this.requirements.hashCode();
        }

        @Override
        public String toString() {
            // Shows all three fields, with requirements printed by the map's own toString.
            return "WritingType(name=" + this.name + ", check=" + this.check + ", requirements=" + this.requirements + ")";
        }
    }
}
