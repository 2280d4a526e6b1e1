CREATE TABLE IF NOT EXISTS `UploadTask` (
    `id` INTEGER PRIMARY KEY AUTOINCREMENT,
    `session` TEXT,
    `key` TEXT,
    `localFile` TEXT,
    `remotePath` TEXT,
    `state` INTEGER NOT NULL DEFAULT 0,
    `progress` INTEGER NOT NULL DEFAULT 0
);
