/*
 * Markwon span factory for list items; it chooses a bullet or numbered span from the list item
 * type in the render props.
 */
package app.markdown.spans;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.core.spans.BulletListItemSpan;
import io.noties.markwon.core.spans.OrderedListItemSpan;

public class ListItemFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration visitor, RenderProps attributes) {

        final Object type = CoreProps.LIST_ITEM_TYPE.get(attributes);
        // Only BULLET takes this branch; any other value, including a missing type, falls through
        // to the ordered span.
        if (CoreProps.ListItemType.BULLET == type) {
            return new BulletListItemSpan(visitor.theme(), (Integer) CoreProps.BULLET_LIST_ITEM_LEVEL.get(attributes));
        } else {
            return new OrderedListItemSpan(
                    visitor.theme(),
                    CoreProps.ORDERED_LIST_ITEM_NUMBER.get(attributes) + ".\u00a0"
            );
        }
    }
}
