package it.dao.script;

public class DaoScriptImports {
}
