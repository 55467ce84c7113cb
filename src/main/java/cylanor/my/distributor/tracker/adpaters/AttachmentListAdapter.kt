/*
 * Only carries ResumeModel, a parcelable id-and-name pair that can travel in intent extras.
 */
package cylanor.my.distributor.tracker.adpaters

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class AttachmentListAdapter {
    /** A file attached to a distributor. */
    @Parcelize
    data class ResumeModel(val id: String?, val name: String?) : Parcelable
}
