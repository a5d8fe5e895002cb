package it.dao.mail;

public class DaoMailSender {
}
