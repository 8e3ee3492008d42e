/*
 * Shows one expandable selector per requirement string and keeps the user's pick for each row in
 * selections, keyed by adapter position. Each bind looks up the options in
 * WritingTemplates.catalog by the category that categoryIndex selects and by the row's
 * requirement, restores any stored pick, and installs a listener that stores, replaces or clears
 * the pick. select, removeSelection and clearSelections change the map and then request a rebind,
 * while setCategoryIndex changes only the field. getSelections and joinSelections read the map
 * back in position order.
 */
package app.chat;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import app.base.BaseListAdapter;

import app.ui.binding.SelectorBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormedex.app.view.ExpandableSelectorView;

import app.common.AppLog;
import app.common.WritingTemplates;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.viewbinding.ViewBinding;

public final class ExpandableSelectorAdapter extends BaseListAdapter<String> {

    private static ViewBinding inflateItem(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        SelectorBinding selectorBinding = SelectorBinding.inflate(inflater, parent, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(selectorBinding, "inflate(...)");
        return selectorBinding;
    }
    // 存储每个requirement的选择结果
    public final Map<Integer, SelectionData> selections = new LinkedHashMap<>();

    /**
     * Index into createWritingTypes(); it must be in range for that list whenever a row binds.
     */
    public int categoryIndex = 0;

    public ExpandableSelectorAdapter(List<String> mutableList) {
        super(mutableList);
        Intrinsics.checkNotNullParameter(mutableList, "mutableList");
    }

    @Override // app.base.BaseListAdapter
    public int getItemType(int position, String item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return 0;
    }

    @Override // app.base.BaseListAdapter
    public void bindItemView(BaseListAdapter.ViewHolder holder, String item, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        if(holder.getBinding() instanceof SelectorBinding){
            SelectorBinding binding = ((SelectorBinding) holder.getBinding());
            View viewLine = binding.viewLine;
            Intrinsics.checkNotNullExpressionValue(viewLine, "viewLine");
            // Divider is VISIBLE (0) only on the row whose position equals getItemCount() - 1, and
            // GONE (8) on all others.
            viewLine.setVisibility(position == getItemCount() - 1 ? 0 : 8);

            // The category name is taken from a fresh createWritingTypes() list on each bind, so a
            // new categoryIndex takes effect for a row the next time that row is bound.
            String item_name = WritingTemplates.catalog.createWritingTypes().get(categoryIndex).getName();

            Iterable<String> requirementOptions = WritingTemplates.catalog.getRequirementOptions(item_name, item);
            // A null option list leaves the selector with no items; each option is used as both
            // text and value and starts unselected.
            ArrayList arrayList = new ArrayList();
            if (requirementOptions != null) {
                Iterator<String> it = requirementOptions.iterator();
                while (it.hasNext()) {
                    String str = it.next();
                    arrayList.add(new ExpandableSelectorView.SelectorItem(str, str, false));
                }
            }


            // 设置选择项
            ExpandableSelectorView selector = binding.labelFr;
            selector.setItems(arrayList);
            // 设置提示文本
            selector.setHintText(item);
            selector.setTextSize(12);

            // 如果已有选择，设置已选中项
            SelectionData selection = selections.get(position);
            // A stored pick is shown both as the selected option and in the hint as "requirement |
            // option"; without one, the hint stays the bare requirement set above.
            if (selection != null) {
                selector.setSelectedItemByText(selection.getSelectedText());
                // 更新显示文本，包含requirement和选中的值
                selector.setHintText(item + " | " + selection.getSelectedText());
            }

            // 设置选择监听器
            selector.setOnItemSelectedListener((selectedItem) -> {
                Intrinsics.checkNotNullParameter(selectedItem, "selectedItem");

                // 打印选中的元素
                AppLog.INSTANCE.debug("Main", "选中的选项: " + selectedItem.getText());

                // 再次选中已选的选项时，清空该项的选择
                // The hint is read back as the current choice. With hint "Tone | Formal", the whole
                // hint is compared with the requirement joined to the picked option, and an exact
                // match means the same option was picked again, so it is cleared instead of saved.
                if (selector.getHintText().equals(item + " | " + selectedItem.getText())) {
                    // 清空单个项数据
                    selector.clearSelection();
                    // 移除选择数据
                    removeSelection(position);
                    // 更新提示文本
                    selector.setHintText(item);
                } else {
                    // 保存选择结果
                    selections.put(position, new SelectionData(item, selectedItem.getText()));
                    // 更新显示文本，包含requirement和选中的值
                    selector.setHintText(item + " | " + selectedItem.getText());
                }
                // Unit is returned because the listener is a Kotlin function type.
                return Unit.INSTANCE;
            });
        }
    }

    @Override // app.base.BaseListAdapter
    public void registerFactories() {
        registerFactory(0, (layoutInflater, viewGroup, attachToRoot) -> inflateItem(layoutInflater, viewGroup, attachToRoot.booleanValue()));
    }

    /**
     * 更新指定位置的选择
     */
    public final void select(int position, String selectedText) {
        Intrinsics.checkNotNullParameter(selectedText, "selectedText");
        // Positions not below getItemCount() are ignored without error.
        if (position < getItemCount()) {
            String str = (String) getData().get(position);
            selections.put(position, new SelectionData(str, selectedText));
            // The selector is not touched here; notifyItemChanged makes bindItemView read the new
            // entry back and show it.
            notifyItemChanged(position);
        }
    }

    /**
     * 清空所有选择
     */
    public final void clearSelections() {
        selections.clear();
        // Rebinding every row after the map is emptied resets each hint to the bare requirement.
        notifyDataSetChanged();
    }

    /**
     * 清空指定位置的选择
     */
    public final void removeSelection(int position) {
        // Also called from the selector listener, where it triggers a rebind of that same row.
        selections.remove(position);
        notifyItemChanged(position);
    }

    /**
     * 获取所有选择结果
     */
    public final List<SelectionData> getSelections() {
        // Results come back in position order from 0 to getItemCount() - 1, and entries stored at
        // positions at or past getItemCount() are left out.
        List<SelectionData> result = new ArrayList<>();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            SelectionData selection = selections.get(i);
            if (selection != null) {
                result.add(selection);
            }
        }
        return result;
    }

    /**
     * 将所有选择结果连接成字符串
     */
    public final String joinSelections(String separator) {
        Intrinsics.checkNotNullParameter(separator, "separator");
        List<String> result = new ArrayList<>();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            SelectionData selection = selections.get(i);
            if (selection != null) {
                result.add(selection.getRequirement() + "：" + selection.getSelectedText());
            }
        }
        // Each pick becomes the requirement, a full-width colon, then the option, in position
        // order, and a limit of -1 means nothing is truncated. Picks ("Tone", "Formal") at 0 and
        // ("Length", "Short") at 2 joined with ", " give "Tone：Formal, Length：Short"; with no
        // picks the result is an empty string.
        return CollectionsKt.joinToString(result, separator, "", "", -1, "...", null);
    }

    public final void setCategoryIndex(int categoryIndex) {
        // No notify happens here, so rows already bound keep their old option lists until they are
        // bound again.
        this.categoryIndex = categoryIndex;
    }

    /**
     * 选择数据类
     */
    public static final class SelectionData {
        public final String requirement;
        public final String selectedText;

        public SelectionData(String requirement, String selectedText) {
            // Null values are rejected here, so hashCode can call hashCode on both fields
            // directly.
            Intrinsics.checkNotNullParameter(requirement, "requirement");
            Intrinsics.checkNotNullParameter(selectedText, "selectedText");
            this.requirement = requirement;
            this.selectedText = selectedText;
        }

        public final String getRequirement() {
            return requirement;
        }

        public final String getSelectedText() {
            return selectedText;
        }

        /**
         * Value equality over both fields, the same two fields that hashCode combines.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SelectionData)) return false;
            SelectionData that = (SelectionData) other;
            if (!Intrinsics.areEqual(this.requirement, that.requirement)) return false;
            if (!Intrinsics.areEqual(this.selectedText, that.selectedText)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return requirement.hashCode() * 31 + selectedText.hashCode();
        }

        @Override
        public String toString() {
            return "SelectionData(requirement=" + requirement + ", selectedText=" + selectedText + ")";
        }
    }
}
