package com.telravio.aalimlms.JSONSchemas;

/**
 * Gson element of languages (Api.getLanguages). No code calls it or reads a language, so the
 * class has no members.
 */
public class LanguageSchema {
}
