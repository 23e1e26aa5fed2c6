/*
 * Feeds a RecyclerView with one row per chapter Product, inflating R.layout.item for each row and
 * writing the Product's unitTitle into the row's title view. A tap on a row looks up the Product
 * at that row's position and passes it to onItemClick. updateList replaces the whole backing list
 * and redraws every row.
 */
package com.zenlevio.pharmaceutics_i.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlevio.pharmaceutics_i.R
import com.zenlevio.pharmaceutics_i.model.chapter.Product

class ChapterAdapter(
    internal var context: Context,
    internal var chapters: ArrayList<Product>
) :
    RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {
    /**
     * Set by the owner of the adapter; while it is null, taps on rows do nothing.
     */
    var onItemClick: ((Product) -> Unit)? = null

    inner class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var title: TextView = itemView.findViewById(R.id.title)
        internal var description: TextView = itemView.findViewById(R.id.description)
        internal var image: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener {
                // The position is read when the tap happens, so after updateList it indexes the
                // new list.
                onItemClick?.invoke(chapters[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item, parent, false)
        return ChapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val row = chapters[position]
        // Only the title view is filled in here; description and image are left as the layout
        // inflates them.
        holder.title.text = row.unitTitle

    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    fun updateList(list: ArrayList<Product>){
        // The adapter keeps the passed list itself, so later edits to that list appear only after
        // another notify call.
        chapters = list
        notifyDataSetChanged()
    }
}
