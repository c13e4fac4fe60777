create table if not exists idempotent_log (idempotentKey varchar(2000), result text, createTime datetime);
create table if not exists idempotent_lock (lockKey varchar(11) primary key);
