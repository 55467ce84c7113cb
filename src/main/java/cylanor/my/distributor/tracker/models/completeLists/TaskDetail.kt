/*
 * One task as the task lists return it: id and name.
 */
package cylanor.my.distributor.tracker.models.completeLists

data class TaskDetail(val id: String?, val name: String?)
