package com.selnero.doctor.sixhundredthirtysix.database;

/**
 * The tables of the local database, each with its name.
 */
public enum TableType {
	ChannelTable(ChannelDAO.TABLE_NAME),
	SubscriberTable(SubscriberDAO.TABLE_NAME),
	OFFLINEMESSAGETABLE(OfflineMessages.TABLE_NAME),
	NOTIFICATIONTable(NotificationDao.TABLE_NAME),
	NotificationChatTable(NotificationChatDao.TABLE_NAME),
	ChatTable(ChatDao.TABLE_NAME),
	CHATMESSAGETABLE(ChatMessageDao.TABLE_NAME);

	private final String tableName;

	TableType(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}
}
