package it.dao.script;

public class DaoScriptClassIndex {
}
