package app.base

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * RecyclerView adapter over a list of items, where each view type inflates its own ViewBinding.
 *
 * Subclasses register a binding factory per view type (registerItemTypes or registerFactories,
 * with addItemType or registerFactory), choose the type of an item (getItemType, itemType or
 * getItemViewType(position, item)) and bind it (bindItem, bindItemView or
 * onBindViewHolder(holder, item, position)). Each pair of names is one hook: the base version of
 * the first calls the second.
 *
 * The list passed in is used as it is when it is an ArrayList, so changes made through getData()
 * and through the caller's own reference are the same list; setItems refills it in place.
 */
abstract class BaseListAdapter<T>(data: List<T>) : RecyclerView.Adapter<BaseListAdapter.ViewHolder>() {

    open class BindingHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /** The holder every row gets. */
    class ViewHolder(binding: ViewBinding) : BindingHolder(binding)

    @Suppress("UNCHECKED_CAST")
    private val list: MutableList<T> = if (data is ArrayList<*>) data as MutableList<T> else ArrayList(data)

    private val factories = SparseArray<(LayoutInflater, ViewGroup, Boolean) -> ViewBinding>()

    private var itemClickListener: ((T, Int) -> Unit)? = null

    val items: MutableList<T>
        @JvmName("itemsValue") get() = list

    fun getItems(): MutableList<T> = list

    fun getData(): MutableList<T> = list

    /** Replaces the rows with [items] and redraws the list. */
    open fun setItems(items: List<T>) {
        if (items !== list) {
            list.clear()
            list.addAll(items)
        }
        notifyDataSetChanged()
    }

    fun setList(items: List<T>) = setItems(items)

    /** Puts [item] first. The caller notifies the insertion (notifyItemInserted(0)). */
    fun addData(item: T) {
        list.add(0, item)
    }

    open fun refresh() {
        notifyDataSetChanged()
    }

    fun getListener(): ((T, Int) -> Unit)? = itemClickListener

    fun setListener(listener: ((T, Int) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Called with the item and its position when a row is tapped, unless the subclass sets its own
     * click handling on the row.
     */
    open fun setOnItemClickListener(listener: (T, Int) -> Unit) {
        itemClickListener = listener
    }

    fun addItemType(type: Int, factory: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding) {
        factories.put(type, factory)
    }

    fun registerFactory(type: Int, factory: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding) =
        addItemType(type, factory)

    open fun registerItemTypes() {
        registerFactories()
    }

    open fun registerFactories() {}

    open fun getItemType(position: Int, item: T): Int = 0

    open fun itemType(position: Int, item: T): Int = getItemType(position, item)

    open fun getItemViewType(position: Int, item: T): Int = itemType(position, item)

    override fun getItemViewType(position: Int): Int = getItemViewType(position, list[position])

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Registered on first use rather than in the constructor, when a subclass is not set up
        // yet.
        if (factories.size() == 0) {
            registerItemTypes()
        }
        val factory = factories[viewType] ?: throw IllegalStateException("No binding registered for view type $viewType")
        return ViewHolder(factory(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // Set before the subclass binds, so a click handler of its own on the row wins.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener {
                val current = holder.bindingAdapterPosition
                if (current != RecyclerView.NO_POSITION) {
                    itemClickListener?.invoke(list[current], current)
                }
            }
        }
        onBindViewHolder(holder, item, position)
    }

    open fun onBindViewHolder(holder: BindingHolder, item: T, position: Int) {
        bindItem(holder as ViewHolder, item, position)
    }

    open fun bindItem(holder: ViewHolder, item: T, position: Int) {
        bindItemView(holder, item, position)
    }

    open fun bindItemView(holder: ViewHolder, item: T, position: Int) {}
}
