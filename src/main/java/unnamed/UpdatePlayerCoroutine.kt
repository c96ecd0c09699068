package unnamed

internal suspend fun PlayerRepository.updatePlayer(playerId: String) {
    // Read-only query first, then the update runs inside a transaction
    val lastId: Long = DBUtil.performSuspending(queryDao.database, true, false, DefaultJsonSupplier(15))
    // The id from the first query is passed into the update block.
    DBUtil.performSuspending(updateDao.database, false, true, PlayerUpdateBlock(playerId, lastId, 4))
}
