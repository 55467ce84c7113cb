/*
 * Paged sources for the employee API, one per list. Each subclass of ItemKeyedApiDS keeps its
 * filter values and adds only request, which passes those values in constructor order to one
 * employeeApi call, with the page number and page size it is given placed last. The disposable
 * goes straight to the base class. Every filter is nullable and is handed on as it is, with no
 * checks or defaults. All filters are String?, so the compiler will not catch two of them swapped;
 * keep each argument list in step with its API method.
 */
package cylanor.my.distributor.tracker.repo.inMemory.byItem

import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.api.APIService
import cylanor.my.distributor.tracker.models.Allowance
import cylanor.my.distributor.tracker.models.Attendence
import cylanor.my.distributor.tracker.models.GetDistributorModel
import cylanor.my.distributor.tracker.models.GroupProductList
import cylanor.my.distributor.tracker.models.Leaves
import cylanor.my.distributor.tracker.models.Model
import cylanor.my.distributor.tracker.models.ProductListResponse
import cylanor.my.distributor.tracker.models.completeLists.TaskDetail
import cylanor.my.distributor.tracker.repo.ItemKeyedApiDS

// The data sources that the factories in this package build, each asking the API for its pages
// with the values it was built with.

class ItemKeyedConsolidateAttendanceDS(disposable: CompositeDisposable, val start: String?, val end: String?, val adminId: String?) : ItemKeyedApiDS<Attendence>(disposable) {
    /**
     * Attendance is filtered by admin id, not by user id as the other consolidated sources are.
     */
    override fun request(page: Int, size: Int) = APIService.employeeApi.getAttendance(start, end, adminId, page, size)
}

class ItemKeyedConsolidateAllowanceDS(disposable: CompositeDisposable, val userId: String?, val start: String?, val end: String?) : ItemKeyedApiDS<Allowance.Allowance_list>(disposable) {
    override fun request(page: Int, size: Int) = APIService.employeeApi.getAllowances(userId, start, end, page, size)
}

/**
 * This is the only consolidated source with a fourth filter, type, which is sent after the date
 * range.
 */
class ItemKeyedConsolidateLeavesDS(disposable: CompositeDisposable, val userId: String?, val start: String?, val end: String?, val type: String?) : ItemKeyedApiDS<Leaves>(disposable) {
    override fun request(page: Int, size: Int) = APIService.employeeApi.getLeaves(userId, start, end, type, page, size)
}

class ItemKeyedConsolidateTaskDS(disposable: CompositeDisposable, val userId: String?, val start: String?, val end: String?) : ItemKeyedApiDS<TaskDetail>(disposable) {
    override fun request(page: Int, size: Int) = APIService.employeeApi.getTasks(userId, start, end, page, size)
}

class ItemKeyedDistEnquiryViewDS(disposable: CompositeDisposable, val userId: String?, val start: String?, val end: String?, val table: String?) : ItemKeyedApiDS<Model>(disposable) {
    override fun request(page: Int, size: Int) = APIService.employeeApi.getEnquiries(userId, start, end, table, page, size)
}

/**
 * Seven string filters go out in constructor order. Swapping any two still compiles, so check the
 * order against getDistributors when changing either side.
 */
class ItemKeyedDistListDS(disposable: CompositeDisposable, val uID: String?, val uType: String?, val lat: String?, val lon: String?, val radius: String?, val fragmentType: String?, val query: String?) : ItemKeyedApiDS<GetDistributorModel>(disposable) {
    override fun request(page: Int, size: Int) = APIService.employeeApi.getDistributors(uID, uType, lat, lon, radius, fragmentType, query, page, size)
}

class ItemKeyedDistProductListDS(disposable: CompositeDisposable, val userId: String?, val query: String?) : ItemKeyedApiDS<ProductListResponse.ProductListModel>(disposable) {
    override fun request(page: Int, size: Int) = APIService.employeeApi.getProducts(userId, query, page, size)
}

/**
 * This has the same row type as ItemKeyedDistListDS, but it is scoped by plan id, status and
 * created instead of user type, fragment type and query.
 */
class ItemKeyedRouteOutletsDS(disposable: CompositeDisposable, val planId: String?, val status: String?, val lat: String?, val lon: String?, val radius: String?, val uID: String?, val created: String?) : ItemKeyedApiDS<GetDistributorModel>(disposable) {
    override fun request(page: Int, size: Int) = APIService.employeeApi.getRouteOutlets(planId, status, lat, lon, radius, uID, created, page, size)
}

/**
 * It takes only a user id and no date range, unlike ItemKeyedConsolidateTaskDS, which also yields
 * TaskDetail rows.
 */
class ItemKeyedTodayTaskDS(disposable: CompositeDisposable, val userId: String?) : ItemKeyedApiDS<TaskDetail>(disposable) {
    override fun request(page: Int, size: Int) = APIService.employeeApi.getTodayTasks(userId, page, size)
}

/**
 * There are no filters, so successive requests differ only in page and size.
 */
class ItemKeyedGroupListDS(disposable: CompositeDisposable) : ItemKeyedApiDS<GroupProductList>(disposable) {
    override fun request(page: Int, size: Int) = APIService.employeeApi.getGroups(page, size)
}
