package cylanor.my.distributor.tracker.models

/** What every API call answers: success is "1" when it worked, message tells why not. */
data class ApiResponse<T>(val success: String?, val message: String?, val data: List<T>?)
