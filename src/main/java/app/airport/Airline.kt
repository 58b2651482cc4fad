package app.airport

/** A row of the aviation database's airlines table; looked up by its IATA or ICAO code. */
data class Airline(
    val iata: String?,
    val icao: String?,
    val name: String?
) {
    // The row id. Declared in the body, so it is not part of equals/hashCode/toString
    var id = 0
}
