/*
 * Stand-in for the CoreAdapter of the com.learnpainless.core library, which no registry serves:
 * only what this app's adapters use (context, layoutInflater, arrayList and the item count).
 */
package com.learnpainless.core.adapters

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

abstract class CoreAdapter<T, VH : RecyclerView.ViewHolder>(val context: Context) : RecyclerView.Adapter<VH>() {
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /** The rows; assigning a new list redraws them. */
    var arrayList: ArrayList<T> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = arrayList.size
}
