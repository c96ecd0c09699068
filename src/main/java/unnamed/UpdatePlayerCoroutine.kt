package unnamed

internal suspend fun PlayerRepository.updatePlayer(playerId: String) {
    // Read-only query first, then the update runs inside a transaction
    val games: PlayerQueryDao = this.queryDao
    val gameId: Long = DBUtil.performSuspending(games.database, true, false, DefaultJsonSupplier(15))
    val library: PlayerUpdateDao = this.updateDao
    // The id from the first query is passed into the update block.
    DBUtil.performSuspending(library.database, false, true, PlayerUpdateBlock(playerId, gameId, 4))
}
