/*
 * Pages Technical records from getTechnicals. query and userId are fixed for the source's life, so
 * a new search needs a new source.
 */
package cylanor.my.distributor.tracker.repo

import io.reactivex.disposables.CompositeDisposable
import cylanor.my.distributor.tracker.api.APIService
import cylanor.my.distributor.tracker.models.Technical

class ItemKeyedTechnicalDS(disposable: CompositeDisposable, val query: String?, val userId: String?) : ItemKeyedApiDS<Technical>(disposable) {
    override fun request(page: Int, size: Int) = APIService.employeeApi.getTechnicals(userId, query, page, size)
}
