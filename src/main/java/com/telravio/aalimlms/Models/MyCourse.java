package com.telravio.aalimlms.Models;

/**
 * A course the user is enrolled in. The code declares it only as a field type and reads nothing
 * from it, so it has no members.
 */
public class MyCourse {
}
