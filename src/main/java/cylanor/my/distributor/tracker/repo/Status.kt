/*
 * Declares four status constants; their ordinals follow declaration order, starting with RUNNING
 * at zero.
 */
package cylanor.my.distributor.tracker.repo

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED,
    COMPLETED
}
