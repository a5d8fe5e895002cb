package it.dao.util.schedule;

public interface DaoScheduledProcessInterface {
}
